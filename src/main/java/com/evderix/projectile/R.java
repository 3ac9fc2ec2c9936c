package com.evderix.projectile;

public final class R
{
    private R()
    {
    }
}
