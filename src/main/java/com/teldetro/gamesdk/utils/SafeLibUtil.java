/*
 * Calls an environment-check class found by name through reflection, so this code runs without
 * that class present; any failure is printed and swallowed.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

public final class SafeLibUtil {

    public static JSONObject env(Context context){
        JSONObject jsonObject = null;
        try {
            Class<?> managerClazz = Class.forName("com.hardy.safeverify.SafeManager");
            // getDeclaredMethod plus setAccessible reaches env even when it is not public.
            Method envMethod = managerClazz.getDeclaredMethod("env", Context.class);
            envMethod.setAccessible(true);
            // The method is static, so the receiver is null; the result stays null if any step
            // throws.
            jsonObject = (JSONObject) envMethod.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static void env(final Context context, final InvocationHandler nofCallBack, final ClassLoader classLoader){
        try {
            Class<?> managerClazz = Class.forName("com.hardy.safeverify.SafeManager");
            Class<?> callbackClazz = Class.forName("com.hardy.safeverify.SafeManager$CallBack");
            Method envMethod = managerClazz.getMethod( "env", Context.class, callbackClazz);
            // Every CallBack method invoked on the proxy is routed to nofCallBack, and classLoader
            // must be able to see that interface.
            Object callbackProxy = Proxy.newProxyInstance(classLoader, new Class[]{callbackClazz}, nofCallBack);
            envMethod.invoke(null, context, callbackProxy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
