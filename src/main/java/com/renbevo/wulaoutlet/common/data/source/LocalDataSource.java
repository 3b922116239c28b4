package com.renbevo.wulaoutlet.common.data.source;

/**
 * 本地数据源<br/>
 */
public class LocalDataSource {
}
