/*
 * Breaks a reflected Type into its raw class, its type arguments and, for a nested generic
 * argument, a recursive TypeDiscoverInfo stored in extra.
 */
package com.teldetro.gamesdk.utils.jsonparser.reflection;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * 类型发现：实际类型，若泛型则其泛型参数类型，多级泛型放在extra
     */
    public static TypeDiscoverInfo discoverType(Type type) {
        TypeDiscoverInfo info = new TypeDiscoverInfo();
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            info.isGeneric = true;
            info.parameterType = (Class<?>) parameterizedType.getRawType();
            info.typeArgumentList = new ArrayList<Class<?>>();
            for (Type argument : parameterizedType.getActualTypeArguments()) {
                if (argument instanceof Class) {
                    info.typeArgumentList.add((Class<?>) argument);
                } else if (argument instanceof ParameterizedType) {
                    // A nested generic contributes its raw class to the list and its own breakdown
                    // to extra, e.g. Map<String, List<Integer>> gives parameterType Map, arguments
                    // [String, List] and extra with parameterType List and arguments [Integer].
                    // Wildcards and type variables are neither added nor recursed into.
                    info.typeArgumentList.add((Class<?>) ((ParameterizedType) argument).getRawType());
                    info.extra = discoverType(argument);
                }
            }
        } else if (type instanceof Class) {
            // A plain class leaves isGeneric false and the argument list unset.
            info.parameterType = (Class<?>) type;
        }
        return info;
    }
}
