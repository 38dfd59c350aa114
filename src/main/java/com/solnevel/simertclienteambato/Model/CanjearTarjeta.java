package com.solnevel.simertclienteambato.Model;

import com.solnevel.simertclienteambato.Response.ResponseApi;

/**
 * Reply to redeeming a prepaid card number: en is 1 on success; m is shown either way.
 */
public class CanjearTarjeta extends ResponseApi {
}
