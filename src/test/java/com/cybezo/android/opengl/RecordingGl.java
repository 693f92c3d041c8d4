/*
 * Backs a GL10 with a dynamic proxy whose handler appends each called method's name to calls and
 * returns a default value, so renderer code runs without a GL context and tests count calls with
 * count.
 */
package com.cybezo.android.opengl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** A GL10 that draws nothing and records the names of the calls made on it. */
public class RecordingGl {

    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> {
                calls.add(method.getName());
                Class<?> type = method.getReturnType();
                // Boolean methods answer false and int methods answer 0; void and every other
                // return type get null.
                return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
            });

    public int count(String call) {
        return Collections.frequency(calls, call);
    }
}
