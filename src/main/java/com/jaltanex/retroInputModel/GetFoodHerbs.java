/*
 * Holds a LastCount value and a Type code, both ints set by the constructor in that order.
 */
package com.jaltanex.retroInputModel;

public class GetFoodHerbs {
    int LastCount;
    int Type;


    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getLastCount() {
        return LastCount;
    }

    public void setLastCount(int lastCount) {
        LastCount = lastCount;
    }

    /**
     * The constructor takes lastCount before type, the reverse of the getter order, so positional
     * calls must follow this signature.
     */
    public GetFoodHerbs(int lastCount, int type) {
        LastCount = lastCount;
        Type = type;
    }

    @Override
    public String toString() {
        return "GetFoodHerbs{" +
                "LastCount=" + LastCount +
                ", Type=" + Type +
                '}';
    }
}
