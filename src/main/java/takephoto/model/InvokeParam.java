package takephoto.model;

import java.lang.reflect.Method;

/**
 * One call made on the TakePhoto proxy: kept while a permission request is pending, so the call
 * can be made again once the permission is granted.
 */
public class InvokeParam {
    private Object proxy;
    private Method method;
    private Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
