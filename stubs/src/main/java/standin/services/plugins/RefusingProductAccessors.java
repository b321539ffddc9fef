/*
 * Stand-in services for the ProductAccessor interfaces the maker's commons and database-client plug-ins export.
 * Both ALWAYS refuse: their products are not licensed.
 */
package standin.services.plugins;

public final class RefusingProductAccessors {
    private RefusingProductAccessors() {
    }

    public static final class Commons implements com.garbelia.commons.ProductAccessor {
        @Override
        public boolean isLicenseValid() {
            return false;
        }
    }

    public static final class DbClient implements com.garbelia.jira.dbclient.product.ProductAccessor {
        @Override
        public boolean isLicenseValid() {
            return false;
        }
    }
}
