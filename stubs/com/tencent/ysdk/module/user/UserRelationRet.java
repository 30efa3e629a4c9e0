package com.tencent.ysdk.module.user;

/**
 * Stand-in for the sign-in SDK's relation query result; the stand-in sends none.
 */
public class UserRelationRet {
}
