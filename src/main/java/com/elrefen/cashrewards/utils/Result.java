/*
 * Holds either a value or an exception, depending on which constructor is used; only the error can
 * be read back through a getter.
 */
package com.elrefen.cashrewards.utils;

public class Result<T> {

    private T value;
    private Exception error;

    public Exception getError() {
        return error;
    }

    public Result(T value) {
        this.value = value;
    }

    public Result(Exception error) {
        this.error = error;
    }
}
