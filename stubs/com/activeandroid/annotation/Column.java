// Stand-in for ActiveAndroid's @Column (com.activeandroid, not served): a stored field of a Model, with its column
// name and whether the column is UNIQUE.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    boolean unique() default false;
}
