package com.valdatro.zhinengjing.ormlite.table;

import java.lang.reflect.Constructor;
import java.sql.SQLException;

/**
 * An interface which is used to allow an instance of the data class to be created.
 */
public interface ObjectFactory<T> {

    /**
     * Create a new instance using the specific constructor.
     */
    T createObject(Constructor<T> constructor, Class<T> dataClass) throws SQLException;
}
