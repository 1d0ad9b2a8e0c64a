// Stand-in for the maker's core library (not to be had): the parameters of the current call, per thread.
package com.raltafen.clm.cnam.core;

import java.util.Map;

public class CNAMContextHolder {

    private static final ThreadLocal<CNAMContext> CONTEXT = ThreadLocal.withInitial(CNAMContext::new);

    public static CNAMContext currentContext() {
        return CONTEXT.get();
    }

    public static class CNAMContext {

        private Map<String, String> parameters;

        public Map<String, String> getParameters() {
            return parameters;
        }

        public void setParameters(Map<String, String> parameters) {
            this.parameters = parameters;
        }
    }
}
