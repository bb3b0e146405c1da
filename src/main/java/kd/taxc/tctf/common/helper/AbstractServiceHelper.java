/*
 * Base for helpers that call business services of the tctb app in the taxc cloud by service and
 * method name through the platform dispatcher.
 */
package kd.taxc.tctf.common.helper;

import kd.bos.servicehelper.DispatchServiceHelper;

public abstract class AbstractServiceHelper {
    protected static final String TAXC = "taxc";
    protected static final String TCTB = "tctb";

    /**
     * The result is cast unchecked to T, so a wrong T surfaces as a ClassCastException where the
     * caller uses the value.
     */
    protected static <T> T invokeService(String serviceName, String methodName, Object ... paras){
        return (T) DispatchServiceHelper.invokeBizService(TAXC, TCTB, serviceName, methodName, paras);
    }

}
