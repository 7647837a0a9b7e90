package com.renbevo.houseclient_product.model.result.Building

/**
 * 看房管理列表bean
 */
class LookHouseBean(var actualVisitTime: String?,
                    var agreedAddress: String?,
                    var baseUserSimple: BaseUserSimple?,
                    var buildingBaseInfo: BuildingBaseChildInfo?,
                    var buildingId: String?,
                    var cevId: String?,
                    var customerNumber: String?,
                    var name: String?,
                    var notVisitVause: String?,
                    var oLCreateTime: String?,
                    var oLUpdateTime: String?,
                    var olExpectedVisitTime: String?,
                    var olId: String?,
                    var orderId: String?,
                    var orpCreateTime: String?,
                    var orpExpectedVisitTime: String?,
                    var orpId: String?,
                    var orpUpdateTime: String?,
                    var phone: String?,
                    var provideCar: String?,
                    var remark: String?,
                    var reportResult: String?,
                    var tripTime: String?,
                    var expectedVisitTime: String?,
                    var userCustomerId: String?,
                    var visitResult: String?,
                    var workNo: String?,
                    var carNo: String?,
                    var lrId: String?)
