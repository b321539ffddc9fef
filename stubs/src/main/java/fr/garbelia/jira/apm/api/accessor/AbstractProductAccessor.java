/*
 * Stand-in for the maker's licence library type fr.garbelia.jira.apm.api.accessor.AbstractProductAccessor: holds the
 * event publisher and hands out the product the subclass builds (getDefaultProduct), created once on first use.
 * The maker's licence library, as stood in here, ALWAYS refuses: nothing in it ever grants a licence.
 * Products built from this library (AbstractProduct, DefaultProduct) are never licensed.
 */
package fr.garbelia.jira.apm.api.accessor;

import com.atlassian.event.api.EventPublisher;

import fr.garbelia.jira.apm.api.product.Product;

public abstract class AbstractProductAccessor implements LicensedProductAccessor {
    protected final EventPublisher eventPublisher;
    private Product product;

    protected AbstractProductAccessor(EventPublisher eventPublisher) {
        this.eventPublisher = eventPublisher;
    }

    @Override
    public synchronized Product getProduct() {
        if (product == null) {
            product = getDefaultProduct();
        }
        return product;
    }

    protected abstract Product getDefaultProduct();
}
