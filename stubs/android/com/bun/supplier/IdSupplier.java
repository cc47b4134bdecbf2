// Stand-in for MSA OAID (com.bun.supplier.IdSupplier): the device identifiers.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
