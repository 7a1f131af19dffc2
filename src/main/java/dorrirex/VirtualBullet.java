package dorrirex;

// Base type for simulated bullets
public abstract class VirtualBullet
{
}
