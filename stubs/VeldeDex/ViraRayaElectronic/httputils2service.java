// Stand-in for the HTTP library's service module: declared by the app, nothing of it is used.
package VeldeDex.ViraRayaElectronic;

/**
 * Empty in this stub; the real HttpUtils2Service submits and completes the jobs.
 */
public class httputils2service {
}
