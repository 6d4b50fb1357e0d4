package com.cisco.manager;

import com.cisco.app.remote.rmi.RMIApplicationManager;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.ClusterContext;
import com.cisco.cluster.Node;
import com.cisco.script.rmi.RMIScriptManager;
import com.cisco.standin.SignInAuthenticator;
import com.cisco.standin.Store;
import com.cisco.standin.UserDirectoryRealm;
import com.cisco.user.AdministratorCapability;
import com.cisco.user.User;
import com.cisco.user.UserNotFoundException;
import com.cisco.wf.subsystems.jtapi.RemoteSubsystemJTAPI;
import com.cisco.wf.subsystems.jtapi.SubsystemJTAPI;
import com.cisco.wf.subsystems.rmcm.jtapi.RemoteSubsystemRmCm;
import com.cisco.wf.subsystems.rmcm.jtapi.SubsystemRmCm;
import com.cisco.wfframework.engine.core.RMIRemoteDatabaseRestore;

import java.io.File;
import java.util.Iterator;

import org.apache.catalina.Context;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.loader.WebappLoader;
import org.apache.catalina.session.StandardManager;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;

/**
 * Stand-in for the platform's node manager: starts the console's host, Apache Tomcat 9, on 127.0.0.1
 * with the web application at /appadmin (and at /appuser and /appsupervisor, the user and
 * supervisor pages only, from {@code WEB-INF/appuser-web.xml} and {@code appsupervisor-web.xml}),
 * seeds the first administrator into the stand-in user directory, then starts the console's
 * component ({@link Startable}) {@code com.cisco.starter.TomcatStartable} as the node manager does.
 * Settings (system properties): {@code appadmin.port} (default 8080); {@code appadmin.webapp} (the
 * web application folder); {@code appadmin.admin.user} and {@code appadmin.admin.password} (the first
 * administrator, created unless that user exists; none without them). Tomcat's base
 * folder is {@code tomcat.<port>} beside the product home ({@code uccx.home}). The web application's
 * {@code upload} and {@code temp} folders are {@code webapp-upload} and {@code webapp-temp} of the
 * product home.
 */
public class NodeManagerLauncher {

    private static Tomcat tomcat;

    public static void main(String[] args) throws Exception {
        start(Integer.getInteger("appadmin.port", 8080)).getServer().await();
    }

    /** Starts Tomcat on 127.0.0.1 at the given port (0: any free port), then {@code TomcatStartable}. */
    public static synchronized Tomcat start(int port) throws Exception {
        if (tomcat != null) {
            throw new IllegalStateException("already started");
        }
        Tomcat t = new Tomcat();
        t.setBaseDir(new File(Store.home().getParentFile(), "tomcat." + port).getPath());
        t.setPort(port);
        t.getConnector().setProperty("address", "127.0.0.1");
        t.getHost().setAutoDeploy(false);

        String webapp = System.getProperty("appadmin.webapp", "001_cisco/src/main/webapp");
        // The web application at each path the code addresses its pages by (the administration,
        // the user and the supervisor pages), each with the deployment descriptor naming only its
        // own pages, its own sessions and the same sign-in; a sign-in with no page to return to
        // lands on the path's home page.
        String[][] consoles = {{"/appadmin", "/main", "web.xml"}, {"/appuser", "/appusermain", "appuser-web.xml"},
                {"/appsupervisor", "/appsupervisor", "appsupervisor-web.xml"}};
        for (String[] console : consoles) {
            Context context = t.addWebapp(console[0], new File(webapp).getAbsolutePath());
            context.setAltDDName(new File(webapp, "WEB-INF/" + console[2]).getAbsolutePath());
            // Classes come from this launcher's classpath, not from WEB-INF/classes or WEB-INF/lib.
            context.setParentClassLoader(NodeManagerLauncher.class.getClassLoader());
            // The folders the code writes through getRealPath("upload") / getRealPath("temp") are the
            // product home's, not the web application's source folder.
            WebResourceRoot resources = new StandardRoot(context);
            for (String folder : new String[] {"upload", "temp"}) {
                File dir = new File(Store.home(), "webapp-" + folder);
                dir.mkdirs();
                resources.addPreResources(new DirResourceSet(resources, "/" + folder, dir.getAbsolutePath(), "/"));
            }
            context.setResources(resources);
            WebappLoader loader = new WebappLoader();
            loader.setDelegate(true);
            context.setLoader(loader);
            // That loader defines none of them, so at stop it has no leaked references of its own to clear.
            StandardContext standardContext = (StandardContext) context;
            standardContext.setClearReferencesObjectStreamClassCaches(false);
            standardContext.setClearReferencesThreadLocals(false);
            standardContext.setClearReferencesRmiTargets(false);
            // Sessions are not saved across restarts: the users they hold live in memory only.
            StandardManager manager = new StandardManager();
            manager.setPathname(null);
            context.setManager(manager);
            context.setRealm(new UserDirectoryRealm());
            SignInAuthenticator authenticator = new SignInAuthenticator();
            authenticator.setLandingPage(console[1]);
            context.getPipeline().addValve(authenticator);
        }

        t.start();
        tomcat = t;

        String admin = System.getProperty("appadmin.admin.user");
        String password = System.getProperty("appadmin.admin.password");
        if (admin != null && !admin.isEmpty() && password != null && !password.isEmpty()) {
            try {
                User.getUserById(admin);
            } catch (UserNotFoundException e) {
                User.createUser(admin, password, AdministratorCapability.class);
            }
        }

        // Each node's engine registers its historical-reporting file restore, script and application
        // managers, JTAPI and resource manager subsystems in its cluster context.
        for (Iterator<Node> nodes = Cluster.getCluster().getNodes(); nodes.hasNext();) {
            Node node = nodes.next();
            ClusterContext context = node.getService("Cisco Unified CCX Engine").getContext();
            context.put(RMIRemoteDatabaseRestore.class.getName(), new RMIRemoteDatabaseRestore(node.getId()));
            context.put(RMIScriptManager.class.getName(), new RMIScriptManager());
            context.put(RMIApplicationManager.class.getName(), new RMIApplicationManager());
            context.put(RemoteSubsystemJTAPI.class.getName(), new SubsystemJTAPI(node.getId()));
            context.put(RemoteSubsystemRmCm.class.getName(), new SubsystemRmCm(node.getId()));
        }

        // The console's own class, not on this module's classpath when it is compiled.
        Startable startable = (Startable) Class.forName("com.cisco.starter.TomcatStartable").getDeclaredConstructor().newInstance();
        startable.start(new StartableController() {
        }, new String[0]);
        return t;
    }

    /** Stops and forgets the Tomcat {@link #start(int)} started. */
    public static synchronized void stop() throws Exception {
        if (tomcat != null) {
            tomcat.stop();
            tomcat.destroy();
            tomcat = null;
        }
    }
}
