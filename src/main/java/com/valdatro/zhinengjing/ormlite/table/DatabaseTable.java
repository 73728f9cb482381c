package com.valdatro.zhinengjing.ormlite.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation which can be associated with your object classes to describe the database table for the class.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DatabaseTable {

    /**
     * Dao class associated with this table.
     */
    Class<?> daoClass() default Void.class;

    /**
     * Table name associated with this class.
     */
    String tableName() default "";

}
