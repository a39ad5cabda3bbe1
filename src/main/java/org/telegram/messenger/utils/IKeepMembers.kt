package org.telegram.messenger.utils

/**
 * 用于标识不可被混淆或删除的成员接口
 */
interface IKeepMembers
