package com.solnevel.simertclienteambato.Model;

import com.solnevel.simertclienteambato.Response.ResponseApi;

/**
 * Reply to redeeming a balance code: en is 1 on success; m is shown either way.
 */
public class SaldoCanjear extends ResponseApi {
}
