/*
 * Holds one process-wide AdEventReporterContract in an eagerly created singleton; getAdapter
 * returns whatever setAdapter last stored, or null before any set.
 */
package com.ab.ads.baidu;

import com.ab.ads.adapter.AdEventReporterContract;

public class AdapterManager {
  private static final AdapterManager INSTANCE = new AdapterManager();
  private AdEventReporterContract adapter;
  public static AdapterManager getInstance(){
    return INSTANCE;
  }

  private AdapterManager(){

  }

  public AdEventReporterContract getAdapter() {
    return adapter;
  }

  public void setAdapter(
      AdEventReporterContract adapter) {
    this.adapter = adapter;
  }
}
