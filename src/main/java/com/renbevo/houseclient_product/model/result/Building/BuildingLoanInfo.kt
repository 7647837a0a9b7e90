package com.renbevo.houseclient_product.model.result.Building

open class BuildingLoanInfo{
    var comprise: Int? = 1//	组合类型	合同规定具体包括:1商业贷款; 2公积金贷款:3组合贷款
    /**
     * Anything but 1 or 2, null included, is labelled as the combined loan. A null year prints as
     * "null" in the label.
     */
    val compriceName get(): String{
        when(comprise){
            1-> return "商贷${year}年"
            2-> return "公积金贷${year}年"
            else ->return "组合贷${year}年"
        }
    }
    var loanType: Int? = 1
    /**
     * Only 1 maps to the first label; null or any other value falls to the second.
     */
    val loanTypeName get(): String{
        when(loanType){
            1-> return "等额本息"
            else ->return "等额本金"
        }
    }
    var loanTotal: String? = ""//贷款总额(以上同单位)
    var total: String? = ""//总金额(以上同单位)
    var ratio: Double? = 6.5//Y	首付比
    var year: Int? = 30//Y	贷款年限
    var fundTotal: String? = ""//Y	公积金金额
    var rate: Double? = 4.9//Y	商贷基准利率
    var rateTotal: String? = ""//Y	商贷金额
    var fundRate: Double? = 3.25// Y 公积金利率

}
