/*
 * Declares an empty class with no fields or methods.
 */
package com.renbevo.wulaoutlet.common.data.source.remote;

public class RemoteDataSourceImpl {

}
