// Stand-in for MSA OAID (com.bun.supplier.IIdentifierListener): the callback of MdidSdkHelper.InitSdk.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
