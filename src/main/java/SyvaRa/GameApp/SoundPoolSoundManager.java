package SyvaRa.GameApp;

/**
 * Kept for CHoverVehicle2's field of this type; its sounds play through AudioClip.
 */
public class SoundPoolSoundManager
{
}
