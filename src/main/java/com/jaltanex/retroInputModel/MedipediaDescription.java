/*
 * Pairs an Id with a UserId in a mutable object; both ints are stored as passed, and the setters
 * can change either afterwards.
 */
package com.jaltanex.retroInputModel;

public class MedipediaDescription {


    int Id=0;
    int UserId=0;



   /**
    * The argument order is id first, then userId; both are ints, so a swap compiles.
    */
   public MedipediaDescription(int id, int userId) {
      Id = id;
      UserId = userId;
   }

   public int getId() {
      return Id;
   }

   public void setId(int id) {
      Id = id;
   }

   public int getUserId() {
      return UserId;
   }

   public void setUserId(int userId) {
      UserId = userId;
   }

   @Override
   public String toString() {
      return "MedipediaDescResponse{" +
       "Id=" + Id +
       ", UserId=" + UserId +
       '}';
   }
}
