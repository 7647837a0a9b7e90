package com.renbevo.houseclient_product.commom.retrofit

object ServiceFactory {
    /**
     * 根据传入的class对象，获得对应retrofit动态代理对象
     *
     * @param clazz Class<T>
     * @return T
     */
    fun <T> createRetrofitService(clazz: Class<T>): T {
        // The !! throws NullPointerException if retrofit() ever returns null.
        return AppClient.retrofit()!!.create(clazz)
    }
}
