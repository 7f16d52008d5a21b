/*
 * Response type whose only added state is an AdStatusVo payload, read and written through getData
 * and setData.
 */
package com.dranevo.gifdazzle.http;

public class AdStatusRsp extends BaseResponse {

    private AdStatusVo data;

    public AdStatusVo getData() {
        return data;
    }

    public void setData(AdStatusVo data) {
        this.data = data;
    }

}
