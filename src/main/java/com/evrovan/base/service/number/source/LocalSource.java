/*
 * Groups local number sources under Cacheable, and OfficialNumberIndex implements it.
 */
package com.evrovan.base.service.number.source;

import com.evrovan.base.service.cache.model.Cacheable;

public interface LocalSource extends Cacheable {
}
