/* Stand-in for the MSA OAID SDK (com.bun.supplier.IIdentifierListener): result callback of MdidSdkHelper.InitSdk. */
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
