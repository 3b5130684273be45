/*
 * Starts the program by passing its command-line arguments unchanged to App.main.
 */
package com.talvino;

public class SuperApp
{

    public static void main(String[] args)
    {
        App.main(args);
    }
}
