package VeldeDex.ViraRayaElectronic;

/** Declared by the app's modules; nothing of it is used by this part of the app. */
public class app_setting {
}
