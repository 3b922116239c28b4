package com.renbevo.wulaoutlet.common.data.source;

/**
 * 远程数据源<br/>
 */
public class RemoteDataSource {

}
