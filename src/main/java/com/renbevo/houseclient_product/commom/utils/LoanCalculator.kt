/*
 * Turns a BuildingLoanInfo into a BuildingLoanInfoResult. calculateLoanResult copies the inputs,
 * derives a principal, a monthly rate and a month count for the chosen comprise case, and passes
 * them to calculatePrice, which picks a formula by loanType. Principals are multiplied by 10000
 * going in, and loanTotal and interestTotal are divided by 10000 coming out, while monthly amounts
 * stay in the scaled unit.
 */
package com.renbevo.houseclient_product.commom.utils

import com.renbevo.houseclient_product.model.result.Building.BuildingLoanInfo
import com.renbevo.houseclient_product.model.result.Building.BuildingLoanInfoPrice
import com.renbevo.houseclient_product.model.result.Building.BuildingLoanInfoResult
import kotlin.math.pow

class LoanCalculator {
    companion object {
        /**
         * A comprise other than 1, 2 or 3 returns only the copied inputs, with interestTotal and
         * the monthly fields left at their defaults; every branch dereferences its inputs with !!,
         * so a null one throws.
         */
        fun calculateLoanResult(info: BuildingLoanInfo): BuildingLoanInfoResult {
            val result = BuildingLoanInfoResult()
            result.comprise = info.comprise
            result.loanType = info.loanType
            result.total = info.total
            result.ratio = info.ratio
            result.loanTotal = info.loanTotal
            result.year = info.year
            result.fundRate = info.fundRate
            result.fundTotal = info.fundTotal
            result.rate = info.rate
            result.rateTotal = info.rateTotal

            when (info.comprise) {
                1 -> {
                    // Total is scaled by ratio/10 and then by 10000: total 100 with ratio 3 gives
                    // 100 × 3 / 10 × 10000 = 300000, and an annual 4.8 becomes 4.8 / 12 / 100 =
                    // 0.004 per month.
                    val principal = info.total!!.toDouble() * info.ratio!! / 10 * 10000
                    val rate = info.rate!! / 12 / 100 // 月利率
                    val months = info.year!! * 12.0 // 总月数

                    val price = calculatePrice(info.loanType!!, principal, rate, months)
                    result.loanTotal = price.loanTotal.toString()
                    result.interestTotal = price.interestTotal.toString()
                    result.monthPrice = price.monthPrice.toString()
                    result.monthPriceBase = price.monthPriceBase.toString()
                    result.monthDelPrice = price.monthDelPrice.toString()
                }
                2 -> {
                    val principal = info.total!!.toDouble() * info.ratio!! / 10 * 10000
                    val rate = info.fundRate!! / 12 / 100 // 月利率
                    val months = info.year!! * 12.0 // 总月数

                    val price = calculatePrice(info.loanType!!, principal, rate, months)
                    result.loanTotal = price.loanTotal.toString()
                    result.interestTotal = price.interestTotal.toString()
                    result.monthPrice = price.monthPrice.toString()
                    result.monthPriceBase = price.monthPriceBase.toString()
                    result.monthDelPrice = price.monthDelPrice.toString()
                }
                3 -> {
                    // The combined case takes rateTotal and fundTotal directly as the two
                    // principals, without ratio, and prices each with its own rate over the same
                    // year count.
                    val principalRateTotal = info.rateTotal!!.toDouble() * 10000
                    val rateTotal = info.rate!! / 12 / 100 // 月利率
                    val monthsRateTotal = info.year!! * 12.0 // 总月数

                    val loanPrice = calculatePrice(info.loanType!!, principalRateTotal, rateTotal, monthsRateTotal)

                    val principalFundTotal = info.fundTotal!!.toDouble() * 10000
                    val fundRate = info.fundRate!! / 12 / 100 // 月利率
                    val fundMonths = info.year!! * 12.0 // 总月数
                    val fundPrice = calculatePrice(info.loanType!!, principalFundTotal, fundRate, fundMonths)

                    // 计算组合贷款结果
                    result.loanTotal = (fundPrice.loanTotal!! + loanPrice.loanTotal!!).toString()
                    // Each field is the sum of the two parts, so monthPrice is what both loans
                    // cost together in one month.
                    result.interestTotal = (fundPrice.interestTotal!! + loanPrice.interestTotal!!).toString()
                    result.monthPrice = (fundPrice.monthPrice!! + loanPrice.monthPrice!!).toString()
                    result.monthPriceBase = (fundPrice.monthPriceBase!! + loanPrice.monthPriceBase!!).toString()
                    result.monthDelPrice = (fundPrice.monthDelPrice!! + loanPrice.monthDelPrice!!).toString()
                }
            }

            return result
        }

        fun calculatePrice(loanType: Int, principal: Double, rate: Double, months: Double): BuildingLoanInfoPrice {
            // Only 1 selects equal payment; every other loanType falls through to equal principal.
            if (loanType == 1) {
                // 等额本息
                return calculateEqualPayment(principal, rate, months)
            } else {
                // 等额本金
               return calculateEqualPrincipal(principal, rate, months)
            }
        }

        /**
         * 等额本息计算
         */
        fun calculateEqualPayment(principal: Double, rate: Double, months:Double): BuildingLoanInfoPrice {
            val principal1 = principal
            val rate1 = rate
            val months1 = months

            val result = BuildingLoanInfoPrice()

            // 每月还款金额 = [本金 × 利率 × (1 + 利率)^期数] ÷ [(1 + 利率)^期数 - 1]
            val monthlyPayment = (principal1 * rate1 * (1 + rate1).pow(months1)) / ((1 + rate1).pow(months1) - 1)
            // 还款总额 = 每月还款金额 × 总期数
            // 支付利息 = 还款总额 - 本金
            result.loanTotal = principal1 / 10000
            // Only loanTotal, interestTotal and monthPrice are set here; monthPriceBase and
            // monthDelPrice keep their defaults.
            result.interestTotal = (months1 * monthlyPayment - principal1) / 10000
            result.monthPrice = monthlyPayment

            return result
        }


        /**
         * 计算等额本金的参数计算结果
         */
        fun calculateEqualPrincipal(principal: Double, rate: Double, months: Double): BuildingLoanInfoPrice {
            val result = BuildingLoanInfoPrice()

            // 每月应还本金 = 贷款本金/总期数
            val monthFeeBase = principal / months

            // 第一个月的利息
            val firstMonthInterest = principal * rate

            // 首月还款 =   每月应还本金 + 本金贷款*月利率
            val firstMonthPayment = monthFeeBase + firstMonthInterest

            // 总还款额 = (末月还款 + 首月还款) / 2 × 总期数
            val totalRepayment = ((1 + rate) * monthFeeBase + firstMonthPayment) / 2 * months

            result.loanTotal = principal / 10000
            result.interestTotal = (totalRepayment - principal) / 10000
            result.monthPrice = firstMonthPayment
            result.monthPriceBase = monthFeeBase
            // Each payment is this much smaller than the one before, because the balance shrinks
            // by monthFeeBase every month; 600 × 0.01 = 6 in the example above.
            result.monthDelPrice = monthFeeBase * rate

            return result
        }
    }
}
