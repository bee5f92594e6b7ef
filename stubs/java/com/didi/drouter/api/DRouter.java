package com.didi.drouter.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.didi.drouter.annotation.Router;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Stand-in for the DRouter library. A service is the first implementation that the app registers
 * for the interface under META-INF/services; a path opens the manifest's activity whose
 * {@link Router} annotation names that path.
 */
public final class DRouter {

    public static <T> ServiceRequest<T> build(Class<T> function) {
        return new ServiceRequest<>(function);
    }

    public static Request build(String path) {
        return new Request(path);
    }

    public static final class ServiceRequest<T> {
        private final Class<T> function;

        ServiceRequest(Class<T> function) {
            this.function = function;
        }

        /**
         * The registered implementation, or null when none is registered.
         */
        public T getService() {
            // This stub looks the implementation up in META-INF/services through ServiceLoader;
            // DRouter itself finds services marked with its Service annotation in the registry its
            // build plugin generates.
            Iterator<T> it = java.util.ServiceLoader.load(function, function.getClassLoader()).iterator();
            return it.hasNext() ? it.next() : null;
        }
    }

    public static final class Request {
        private final String path;
        private final Bundle extras = new Bundle();

        Request(String path) {
            this.path = path;
        }

        public Request putExtra(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Request putExtra(String key, Serializable value) {
            extras.putSerializable(key, value);
            return this;
        }

        /**
         * Starts the activity routed at the path; false when no activity is.
         */
        public boolean start(Context context) {
            Class<?> target = find(context, path);
            if (target == null) {
                return false;
            }
            Intent intent = new Intent(context, target).putExtras(extras);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        private static Class<?> find(Context context, String path) {
            try {
                ActivityInfo[] activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                if (activities == null) {
                    return null;
                }
                // Only the manifest's activities are searched here; DRouter's own routing table
                // also serves fragments, views and handlers.
                for (ActivityInfo info : activities) {
                    Class<?> c = Class.forName(info.name, false, DRouter.class.getClassLoader());
                    Router router = c.getAnnotation(Router.class);
                    if (router != null && router.path().equals(path)) {
                        return c;
                    }
                }
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                return null;
            }
            return null;
        }
    }
}
