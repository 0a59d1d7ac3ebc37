package com.alriria.aarki;

/**
 * Stand-in for the answer of the Aarki offer wall service to a balance request. The credit code
 * only passes it along.
 */
public class AarkiResponse {
}
