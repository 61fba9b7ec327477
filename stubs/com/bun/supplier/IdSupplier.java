/* Stand-in for the MSA OAID SDK (com.bun.supplier.IdSupplier): the device identifiers the SDK hands back. */
package com.bun.supplier;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}
