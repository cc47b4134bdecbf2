package com.teldetro.gamesdk.utils.jsonparser.reflection;

import java.util.List;

/**
 * 类型发现信息
 */

public class TypeDiscoverInfo {

    /**
     * 是否泛型
     */
    public boolean isGeneric;

    /**
     * 参数名称
     */
    public String parameterName;
    /**
     * 实际类型
     */
    public Class<?> parameterType;
    /**
     * 若泛型，那其泛型数据所对应类型，一般为1个
     */
    public List<Class<?>> typeArgumentList;
    /**
     * 多级泛型，或者其他信息
     */
    public TypeDiscoverInfo extra;
}
