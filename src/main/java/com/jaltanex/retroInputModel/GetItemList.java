/*
 * Carries a LastCount and a CategoryId as one mutable object; the constructor sets both, each
 * setter replaces one, and toString renders them for display.
 */
package com.jaltanex.retroInputModel;

public class GetItemList {

   int LastCount=0;
   int CategoryId=0;



   public GetItemList(int lastCount, int categoryId) {
      this.LastCount = lastCount;
      this.CategoryId = categoryId;
   }


   public int getLastCount() {
      return this.LastCount;
   }

   public void setLastCount(int lastCount) {
      this.LastCount = lastCount;
   }

   public int getCategoryId() {
      return this.CategoryId;
   }

   public void setCategoryId(int categoryId) {
      this.CategoryId = categoryId;
   }

   /**
    * Ints print unquoted, so new GetItemList(20, 3) renders as GetItemList{LastCount=20,
    * CategoryId=3}.
    */
   @Override
   public String toString() {
      return "GetItemList{" +
       "LastCount=" + LastCount +
       ", CategoryId=" + CategoryId +
       '}';
   }

}
