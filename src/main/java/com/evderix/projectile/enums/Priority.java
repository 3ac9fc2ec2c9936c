/*
 * Request priorities from lowest to highest, each carrying an int that rises in the same order.
 */
package com.evderix.projectile.enums;

public enum Priority {

    LOW(0),NORMAL(1),HIGH(2),IMMEDIATE(3);

    private int mPriority;

    public int getValue(){
        return mPriority;
    }

    Priority(int value) {
        mPriority = value;
    }
}
