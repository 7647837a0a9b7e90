/*
 * Extends BuildingLoanInfo with calculated interest and monthly payment figures held as strings
 * that default to empty.
 */
package com.renbevo.houseclient_product.model.result.Building

open class BuildingLoanInfoResult : BuildingLoanInfo(){
    //	总利息
    var interestTotal: String? = ""
    //第一个月月供
    var monthPrice: String? = ""
    //月供基数
    var monthPriceBase: String? = ""
    //	月供递减额
    var monthDelPrice: String? = ""
}
