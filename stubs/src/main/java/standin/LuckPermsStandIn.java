// Stand-in for the LuckPerms API, a Proxy answering only getUserManager().getUser(uuid) (null
// unless online) .getCachedData().getPermissionData().checkPermission(p): TRUE if granted, else
// UNDEFINED.
package standin;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.util.Tristate;
import org.bukkit.entity.Player;

import java.lang.reflect.Proxy;
import java.util.UUID;

final class LuckPermsStandIn {

    private LuckPermsStandIn() {
    }

    static LuckPerms create(StandInServer server) {
        return proxy(LuckPerms.class, server, null);
    }

    private static <T> T proxy(Class<T> type, StandInServer server, Player player) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (self, method, args) -> switch (method.getName()) {
                    case "getUserManager" -> proxy(UserManager.class, server, null);
                    case "getUser" -> {
                        Player online = server.getPlayer((UUID) args[0]);
                        yield online == null ? null : proxy(User.class, server, online);
                    }
                    case "getCachedData" -> proxy(CachedDataManager.class, server, player);
                    case "getPermissionData" -> proxy(CachedPermissionData.class, server, player);
                    case "checkPermission" -> player.hasPermission((String) args[0]) ? Tristate.TRUE : Tristate.UNDEFINED;
                    // Object methods such as equals, hashCode and toString also land here and
                    // throw, unlike real LuckPerms objects.
                    default -> throw new UnsupportedOperationException("LuckPerms stand-in: " + method.getName());
                }));
    }
}
