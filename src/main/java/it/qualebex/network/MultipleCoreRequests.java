/*
 * Fires several controller calls that are looked up by name, and waits for all of them to answer.
 * Each CtrlRequest invokes its method with an appended ParsedResponse, which stores the result or
 * error and reports to a shared counter. The last reply triggers a single onAllFinished that says
 * whether every call succeeded. The counter and flag are plain fields without locking.
 */
package it.qualebex.network;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Runs several controller calls together and reports once all of them have answered.
public class MultipleCoreRequests {

    private final CtrlRequest<?>[] requests;
    private int pending;
    private boolean allSucceeded = true;

    public MultipleCoreRequests(CtrlRequest<?>... requests) {
        this.requests = requests;
    }

    public void start(MultipleCoreRequestsResponse response) {
        // With three requests the count starts at 3, and onAllFinished fires when the third reply
        // brings it to 0.
        pending = requests.length;
        // An empty request list reports success at once, without calling anything.
        if (pending == 0) {
            response.onAllFinished(true);
            return;
        }
        for (CtrlRequest<?> request : requests)
            request.start(succeeded -> {
                // A single failure makes the final report false, even if later replies succeed.
                allSucceeded &= succeeded;
                if (--pending == 0)
                    response.onAllFinished(allSucceeded);
            });
    }

    public interface MultipleCoreRequestsResponse {
        void onAllFinished(boolean finished);
    }

    private interface Completion {
        void done(boolean succeeded);
    }

    // A controller method called by name: the given arguments, then a ParsedResponse that receives the result.
    public static class CtrlRequest<T> {

        private final CoreController<?> ctrl;
        private final String methodName;
        private final Object[] args;
        private Object result;
        private String error;

        public CtrlRequest(CoreController<?> ctrl, String methodName, Object... args) {
            this.ctrl = ctrl;
            this.methodName = methodName;
            this.args = args;
        }

        public Object getResult() {
            return result;
        }

        public String getError() {
            return error;
        }

        private void start(Completion completion) {
            // The ParsedResponse goes last, so for arguments (a, b) the call receives (a, b,
            // response).
            Object[] callArgs = new Object[args.length + 1];
            System.arraycopy(args, 0, callArgs, 0, args.length);
            callArgs[args.length] = new CoreController.ParsedResponse<Object>() {
                @Override
                public void onSuccess(Object response) {
                    result = response;
                    completion.done(true);
                }

                @Override
                public void onError(String message) {
                    error = message;
                    completion.done(false);
                }
            };
            try {
                findMethod().invoke(ctrl, callArgs);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // An exception thrown inside the called method is unwrapped to its cause before
                // being rethrown with the method name.
                throw new IllegalStateException(methodName, e instanceof InvocationTargetException ? e.getCause() : e);
            }
        }

        private Method findMethod() {
            for (Method method : ctrl.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // A candidate needs the same name, exactly one more parameter than the arguments,
                // and a last parameter that accepts a ParsedResponse.
                if (!method.getName().equals(methodName) || types.length != args.length + 1
                        || !CoreController.ParsedResponse.class.isAssignableFrom(types[args.length]))
                    continue;
                boolean matches = true;
                for (int i = 0; i < args.length; i++)
                    matches &= args[i] == null || box(types[i]).isInstance(args[i]);
                // The first match is taken in getMethods order, which Java leaves unspecified, so
                // two overloads that both fit cannot be told apart.
                if (matches)
                    return method;
            }
            throw new IllegalArgumentException("No method " + methodName + " on " + ctrl.getClass().getName());
        }

        /**
         * Only int, long and boolean are mapped to their wrappers; any other primitive parameter
         * never matches a non-null argument.
         */
        private static Class<?> box(Class<?> type) {
            if (type == int.class) return Integer.class;
            if (type == long.class) return Long.class;
            if (type == boolean.class) return Boolean.class;
            return type;
        }
    }
}
