// Stands in for ConvenientBanner 2.0.x's CBViewHolderCreator (com.bigkoo.convenientbanner.holder): makes one page holder.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
