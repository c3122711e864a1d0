package hook;

/**
 * A call that an instrumentation hook caught: the object it was made on, the method's name and
 * its arguments, and what it returned.
 */
public class HookParam {
    private final Object target;
    private final String methodName;
    private final Object[] args;
    private final Object result;

    public HookParam(Object target, String methodName, Object[] args, Object result) {
        this.target = target;
        this.methodName = methodName;
        this.args = args == null ? new Object[0] : args;
        this.result = result;
    }

    public Object getTarget() {
        return target;
    }

    public String getMethodName() {
        return methodName;
    }

    public Object[] getArgs() {
        return args;
    }

    /**
     * What the caught call returned.
     */
    public Object getResult() {
        return result;
    }
}
