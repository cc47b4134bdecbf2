package com.teldetro.gamesdk.utils.jsonparser.reflection;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 方法参数发现
 */

public class MethodParameterDiscover {
    /**
     * discover parameter type info
     *
     * @param method method
     * @return return all method parameters' info
     */
    public static List<TypeDiscoverInfo> discoverParameter(Method method) {
        // Generic parameter types keep type arguments such as List<String>, which
        // getParameterTypes() would erase; there is one entry per declared parameter.
        Type[] paramTypeList = method.getGenericParameterTypes();

        // Order matches declaration order; a method with no parameters gives an empty list.
        List<TypeDiscoverInfo> lsRet = new ArrayList<TypeDiscoverInfo>();
        for (Type paramType : paramTypeList) {
            lsRet.add(ReflectionUtils.discoverType(paramType));
        }
        return lsRet;
    }

    /**
     * discover return type
     *
     * @param method method
     * @return the TypeDiscoverInfo
     */
    public static TypeDiscoverInfo discoverReturnType(Method method) {
        Type returnType = method.getGenericReturnType();
        return ReflectionUtils.discoverType(returnType);
    }
}
