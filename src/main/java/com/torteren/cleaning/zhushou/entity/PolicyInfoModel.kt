/*
 * Holds a status code, a message and a nested PolicyInfoObjModel, all defaulting to empty values.
 */
package com.torteren.cleaning.zhushou.entity

class PolicyInfoModel {
    var code: Int = 0
    var msg: String = ""
    var obj: PolicyInfoObjModel = PolicyInfoObjModel()

    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }
}
