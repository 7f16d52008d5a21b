/*
 * Checks that GsonUtil.gsonToBean rebuilds a GifUpdateBean from Gson's JSON with every field
 * intact.
 */
package com.dranevo.gifdazzle.utils;

import static org.junit.Assert.assertEquals;

import com.dranevo.gifdazzle.bean.GifUpdateBean;
import com.google.gson.Gson;

import org.junit.Test;

public class GsonUtilTest {
  @Test public void beanRoundTripsThroughJson() {
    GifUpdateBean bean = new GifUpdateBean();
    bean.setState(1);
    bean.setVer("2.0");
    bean.setVercode(20);
    bean.setUpdatecontent("a|b");
    bean.setUrl("http://u/app.apk");

    // The JSON comes from a plain Gson, so this also shows that GsonUtil reads Gson's default
    // field names.
    GifUpdateBean back = GsonUtil.gsonToBean(new Gson().toJson(bean), GifUpdateBean.class);
    assertEquals(1, back.getState());
    assertEquals("2.0", back.getVer());
    assertEquals(20, back.getVercode());
    assertEquals("a|b", back.getUpdatecontent());
    assertEquals("http://u/app.apk", back.getUrl());
  }
}
