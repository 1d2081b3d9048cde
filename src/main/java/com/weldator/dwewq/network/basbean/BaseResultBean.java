package com.weldator.dwewq.network.basbean;

/**
 * The envelope of the app's API answers: {"code":200,"flag":"success","data":...}.
 * On an error, code is not 200 and flag holds the message to show.
 */
public class BaseResultBean<T> {
    private int code;
    private String flag;
    private T data;

    public int getCode() {
        return code;
    }

    public String getFlag() {
        return flag;
    }

    public T getData() {
        return data;
    }

    /**
     * The app's API answered normally.
     */
    public boolean isDataNormal() {
        return code == 200;
    }

    /**
     * The answer's flag says success.
     */
    public boolean isCustomDataNormal() {
        return "success".equals(flag);
    }

    /**
     * A normal answer that carries data, so getData() can be read at once.
     */
    public boolean isCustomLogDataNormal() {
        return code == 200 && data != null;
    }

    @Override
    public String toString() {
        return "BaseResultBean{code=" + code + ", flag='" + flag + "', data=" + data + '}';
    }
}
