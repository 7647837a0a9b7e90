/*
 * Runs LoanCalculator over small BuildingLoanInfo setups and compares the money strings with
 * values worked out by hand, to within 0.01. Amounts in loanTotal and interestTotal are in units
 * of 10,000.
 */
package com.renbevo.houseclient_product.commom.utils

import com.renbevo.houseclient_product.model.result.Building.BuildingLoanInfo
import org.junit.Assert.assertEquals
import org.junit.Test

/** The native loan maths, against figures worked out by hand. */
class LoanCalculatorTest {

    /**
     * comprise picks the loan kind (1 commercial, 2 provident fund, 3 both) and loanType the
     * repayment scheme (1 equal installments, 2 equal principal), as the tests below use them.
     */
    private fun info(comprise: Int, loanType: Int, year: Int) = BuildingLoanInfo().also {
        it.comprise = comprise
        it.loanType = loanType
        it.year = year
    }

    private fun assertMoney(expected: Double, actual: String?) = assertEquals(expected, actual!!.toDouble(), 0.01)

    @Test
    fun commercialLoanWithEqualInstallments() {
        // 100 (×10,000) at ratio 10 is a principal of 1,000,000; 4.9 % over 30 years
        val result = LoanCalculator.calculateLoanResult(info(1, 1, 30).also { it.total = "100"; it.ratio = 10.0 })
        assertMoney(5307.27, result.monthPrice)
        assertMoney(100.0, result.loanTotal)
        // 5,307.27 × 360 months is about 1,910,617, and subtracting the 1,000,000 principal leaves
        // 910,617 of interest, or 91.06.
        assertMoney(91.06, result.interestTotal)
    }

    @Test
    fun commercialLoanWithEqualPrincipal() {
        val result = LoanCalculator.calculateLoanResult(info(1, 2, 30).also { it.total = "100"; it.ratio = 10.0 })
        assertMoney(6861.11, result.monthPrice)      // 2,777.78 of principal + 4,083.33 of interest
        assertMoney(2777.78, result.monthPriceBase)
        // monthDelPrice is the monthly fall in payment: 2,777.78 × 4.9 % / 12 ≈ 11.34. Total
        // interest is 4,083.33 × 361 / 2 ≈ 737,042, or 73.70.
        assertMoney(11.34, result.monthDelPrice)
        assertMoney(73.70, result.interestTotal)
    }

    @Test
    fun combinedLoanAddsBothParts() {
        // 500,000 commercial at 4.9 % and 300,000 provident fund at 3.25 %, 20 years
        val result = LoanCalculator.calculateLoanResult(info(3, 1, 20).also { it.rateTotal = "50"; it.fundTotal = "30" })
        assertMoney(3272.22 + 1701.59, result.monthPrice)
        assertMoney(80.0, result.loanTotal)
        // Each part is worked out on its own: 3,272.22 × 240 − 500,000 ≈ 285,333 and 1,701.59 ×
        // 240 − 300,000 ≈ 108,382, giving 28.53 and 10.84.
        assertMoney(28.53 + 10.84, result.interestTotal)
    }

    @Test
    fun providentFundLoanUsesFundRateAndUnknownCompriseComputesNothing() {
        val fund = LoanCalculator.calculateLoanResult(info(2, 1, 20).also { it.total = "30"; it.ratio = 10.0 })
        assertMoney(1701.59, fund.monthPrice)
        val none = LoanCalculator.calculateLoanResult(info(4, 1, 20).also { it.total = "30"; it.ratio = 10.0 })
        // With comprise 4 the monthly price stays an empty string instead of a number.
        assertEquals("", none.monthPrice)
    }
}
