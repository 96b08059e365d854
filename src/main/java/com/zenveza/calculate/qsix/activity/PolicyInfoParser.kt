/*
 * Parses the policy info response into PolicyInfoModel using SimpleParser's inherited behaviour.
 */
package com.zenveza.calculate.qsix.activity

import com.zenveza.calculate.qsix.loginAndVip.model.PolicyInfoModel

import rxhttp.wrapper.parse.SimpleParser

class PolicyInfoParser : SimpleParser<PolicyInfoModel>()
