/*
 * Wraps a map from integer ids to BusinessTypeBean in a Serializable holder; it stores the given
 * map reference and returns that same reference.
 */
package com.ralderia.merchant.android.business;

import com.ralderia.merchant.android.business.businesstype.BusinessTypeBean;

import java.io.Serializable;
import java.util.Map;

public class TypeMap implements Serializable {
  private Map<Integer, BusinessTypeBean> currentMap;
  public TypeMap(Map<Integer, BusinessTypeBean> currentMap) {
    this.currentMap = currentMap;
  }

  public Map<Integer, BusinessTypeBean> getCurrentMap() {
    return currentMap;
  }
}
